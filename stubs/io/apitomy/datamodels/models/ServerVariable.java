// Hands io.apitomy data models on to io.apicurio:apicurio-data-models 2.x: a server variable.
package io.apitomy.datamodels.models;

public class ServerVariable {

    private final io.apicurio.datamodels.models.ServerVariable variable;

    public ServerVariable(io.apicurio.datamodels.models.ServerVariable variable) {
        this.variable = variable;
    }

    public String getDefault() {
        return variable.getDefault();
    }
}
