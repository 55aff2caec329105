/*
 * Builds a Swagger 2 response model from a REST representation, copying only its description.
 */
package com.welvitro.swagger.utils;

import com.eviware.soapui.impl.rest.RestRepresentation;

import io.swagger.models.Response;

public class Swagger2Utils {

    public static Response createResponse(RestRepresentation response) {
        Response r = new Response();
        // A null representation or a null description yields an empty description rather than
        // null.
        if (null != response && null != response.getDescription()) {
            r.setDescription(response.getDescription());
        } else {
            r.setDescription("");
        }
        return r;
    }

}
