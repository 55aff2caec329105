/*
 * Renders each tree node by reading the type of its user object, which sets the label, the icon
 * and the foreground colour. Refactoring-model objects (RestRefactoringData) turn NO_SOURCE when
 * operationPairs has no source paired with them. Live RestResource, RestMethod and RestRequest
 * objects turn NO_DESTINATION when they have no destination pair. Every other node keeps the OK
 * colour.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.graphics.RefactorColors;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRequest;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.commons.lang3.StringUtils;

public class RestOperationPairTreeRenderer extends DefaultTreeCellRenderer {

    /**
     * Joins an HTTP method name and an operation name, e.g. "GET" and "users" become "GET :
     * users".
     */
    private static final String LABEL_FORMAT = "%s : %s";

    private RestOperationPairs operationPairs;
    private boolean source;

    public RestOperationPairTreeRenderer(RestOperationPairs operationPairs, boolean source) {
        this.operationPairs = operationPairs;
        this.source = source;
    }

    /**
     * When the name is null, empty or whitespace, only the prefix is shown, e.g. just "POST".
     */
    private String formatLabel(String prefix, String name) {
        if (StringUtils.isNotBlank(name)) {
            return String.format(LABEL_FORMAT, prefix, name);
        }
        return prefix;
    }

    private static ImageIcon loadIcon(String path) {
        return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(path));
    }

    /**
     * DELETE, PUT and POST each get their own icon. GET and any other HTTP method fall back to the
     * GET icon.
     */
    private Icon getMethodIcon(RestRequestInterface.HttpMethod httpMethod) {
        if (httpMethod.equals(RestRequestInterface.HttpMethod.DELETE)) {
            return loadIcon("/delete_method.svg");
        } else if (httpMethod.equals(RestRequestInterface.HttpMethod.PUT)) {
            return loadIcon("/put_method.svg");
        } else if (httpMethod.equals(RestRequestInterface.HttpMethod.POST)) {
            return loadIcon("/post_method.svg");
        }
        return loadIcon("/get_method.svg");
    }

    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel, final boolean expanded, final boolean leaf, final int row,
                                                  final boolean hasFocus) {
        // The superclass applies selection and focus styling first, and the text, icon and
        // foreground are then overwritten below. The cast assumes every node in the tree is a
        // DefaultMutableTreeNode.
        JLabel component = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
        Color color = RefactorColors.OK;

        String name = null;
        Icon icon = null;
        // The type checks are separate ifs, not else-ifs, so a later, more specific match
        // overwrites the name or icon set earlier. For example, a RestRefactoringResource replaces
        // its data name with its path.
        if (userObject instanceof RestRefactoringData) {
            RestRefactoringData data = (RestRefactoringData) userObject;
            name = data.getName();

            if (userObject instanceof RestRefactoringService) {
                icon = loadIcon("/refactoring.svg");
            }

            if (data instanceof RestRefactoringResource) {
                icon = loadIcon("/rest_resource.svg");
                name = ((RestRefactoringResource) data).getPath();
            }

            if (data instanceof RestRefactoringMethod) {
                RestRefactoringMethod method = (RestRefactoringMethod) data;
                RestRequestInterface.HttpMethod httpMethod = method.getMethod();
                // With method PUT and name "update" the label is "PUT : update"; with a blank name
                // it is just "PUT".
                name = formatLabel(httpMethod.name().toString(), method.getName());
                icon = getMethodIcon(httpMethod);
            }

            if (data instanceof RestRefactoringRequest) {
                icon = loadIcon("/rest_request_step.svg");
            }

            // This applies to every refactoring-model subtype, including services and requests.
            if (operationPairs.getSource(data) == null) {
                color = RefactorColors.NO_SOURCE;
            }
        }

        // A live service is never recoloured, so it always renders with the OK colour.
        if (userObject instanceof AbstractRestService) {
            AbstractRestService service = (AbstractRestService) userObject;
            name = service.getName();
            icon = loadIcon("/refactoring.svg");
        }

        if (userObject instanceof RestResource) {
            RestResource resource = (RestResource) userObject;
            name = resource.getPath();
            icon = loadIcon("/rest_resource.svg");

            // Marks resources that have no counterpart in the destination definition.
            if (operationPairs.getDestination(resource) == null) {
                color = RefactorColors.NO_DESTINATION;
            }
        }

        if (userObject instanceof RestMethod) {
            RestMethod method = (RestMethod) userObject;
            RestRequestInterface.HttpMethod httpMethod = method.getMethod();
            name = formatLabel(httpMethod.name().toString(), method.getName());
            icon = getMethodIcon(httpMethod);

            if (operationPairs.getDestination(method) == null) {
                color = RefactorColors.NO_DESTINATION;
            }
        }

        if (userObject instanceof RestRequest) {
            RestRequest request = (RestRequest) userObject;
            name = request.getName();

            icon = loadIcon("/rest_request_step.svg");

            if (operationPairs.getDestination(request) == null) {
                color = RefactorColors.NO_DESTINATION;
            }
        }

        // If the user object matches none of the checked types, name and icon are still null, so
        // the label shows no text and no icon in the OK colour.
        component.setText(name);
        component.setIcon(icon);
        component.setForeground(color);

        return component;
    }
}
