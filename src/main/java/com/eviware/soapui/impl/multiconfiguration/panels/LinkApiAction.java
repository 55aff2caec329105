/*
 * Lets the user relink an API Connection step to another item of its project. actionPerformed
 * gathers the candidates for the step's active type through findTargets. With no candidates it
 * reports that and stops; otherwise it prompts with the current item preselected. A chosen REST
 * method on a REST step becomes its REST method, and any other choice is stored as the step's
 * operation id. Target records pair the label shown in the prompt with the item it stands for.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcOperationType;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenReceiveOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenSendOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMultiConfigurationTestStep;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Links an API Connection step to another API item of its project, of the kind the step calls:
 * a REST method, a Kafka publish or subscribe operation, or a unary gRPC method. The user picks it
 * from a list that starts at the item the step calls now.
 */
public class LinkApiAction extends AbstractAction {

    private final ProMultiConfigurationTestStep testStep;

    public LinkApiAction(ProMultiConfigurationTestStep testStep) {
        this.testStep = testStep;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Stopping on an empty list matters: currentLabel falls back to index 0 and would fail on
        // an empty list.
        List<Target> targets = findTargets();
        if (targets.isEmpty()) {
            UISupport.showInfoMessage("The project has no " + kindName() + " to link the step to.", "Link API");
            return;
        }
        Object selected = UISupport.prompt("Select the " + kindName() + " that the step calls", "Link API",
                targets.toArray(), currentLabel(targets));
        // A null answer, or anything that is not a Target, fails this pattern match and leaves the
        // step unchanged.
        if (selected instanceof Target target) {
            link(target.item());
        }
    }

    private void link(ModelItem item) {
        // setRestMethod is used only when both the item and the step are of the REST kind; every
        // other pairing stores the item's id.
        if (item instanceof RestMethod method && testStep instanceof RestMultiConfigurationTestStep restStep) {
            restStep.setRestMethod(method);
        } else {
            testStep.setOperationId(item.getId());
        }
    }

    private String kindName() {
        // The switch covers the four step views, and its text appears in both the info message and
        // the prompt.
        return switch (testStep.getActiveStepType()) {
            case REST -> "REST method";
            case KAFKA_PUBLISH -> "Kafka publish operation";
            case KAFKA_SUBSCRIBE -> "Kafka subscribe operation";
            case GRPC -> "unary gRPC method";
        };
    }

    private String currentLabel(List<Target> targets) {
        // REST steps are matched by their REST method, and other steps by their operation; the
        // comparison is by identity.
        ModelItem current = testStep instanceof RestMultiConfigurationTestStep restStep ? restStep.getRestMethod()
                : testStep.getOperation();
        for (Target target : targets) {
            if (target.item() == current) {
                return target.toString();
            }
        }
        // When the current item is not among the targets, the first label is preselected instead.
        return targets.get(0).toString();
    }

    private List<Target> findTargets() {
        List<Target> targets = new ArrayList<>();
        // The step type is checked for each interface, so targets keep the project's interface
        // order.
        for (Interface<?> iface : testStep.getProject().getInterfaceList()) {
            switch (testStep.getActiveStepType()) {
                case REST -> {
                    if (iface instanceof AbstractRestService service) {
                        for (RestResource resource : service.getAllResources()) {
                            // Webhook and callback resources are skipped, so their methods are
                            // never offered.
                            if (resource.isWebhookOrCallback()) {
                                continue;
                            }
                            for (RestMethod method : resource.getRestMethodList()) {
                                // For example, service "Pets", path "/pets", HTTP method GET and
                                // name "List" give "Pets /pets GET (List)".
                                targets.add(new Target(service.getName() + " " + resource.getFullPath() + " " + method.getMethod()
                                        + " (" + method.getName() + ")", method));
                            }
                        }
                    }
                }
                case KAFKA_PUBLISH, KAFKA_SUBSCRIBE -> {
                    if (iface instanceof MessageDrivenService service) {
                        // Publish steps list only send operations, and subscribe steps only
                        // receive operations.
                        boolean publish = testStep.getActiveStepType() == com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView.KAFKA_PUBLISH;
                        for (MessageDrivenChannel channel : service.getOperationList()) {
                            for (BaseMessageDrivenOperation operation : channel.getOperationList()) {
                                if (publish ? operation instanceof MessageDrivenSendOperation
                                        : operation instanceof MessageDrivenReceiveOperation) {
                                    // The label carries no operation name, so two matching
                                    // operations on one channel show the same text.
                                    targets.add(new Target(service.getName() + " " + channel.getName() + " "
                                            + (publish ? "publish" : "subscribe"), operation));
                                }
                            }
                        }
                    }
                }
                case GRPC -> {
                    if (iface instanceof GrpcService service) {
                        for (GrpcMethod method : service.getOperationList()) {
                            // Only unary methods are offered; streaming methods are left out.
                            if (method.getType() == GrpcOperationType.UNARY) {
                                targets.add(new Target(service.getName() + "." + method.getName(), method));
                            }
                        }
                    }
                }
            }
        }
        return targets;
    }

    /**
     * An item offered in the list, shown by its label.
     */
    private record Target(String label, ModelItem item) {
        /**
         * The label is what the prompt shows and what currentLabel returns for preselection.
         */
        @Override
        public String toString() {
            return label;
        }
    }
}
