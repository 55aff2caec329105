package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;
import com.google.inject.Injector;
import com.welvitro.ready.core.Logging;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds the application's actions by id and its action groups (menus, popups, toolbars) by id.
 */
public class SoapUIActionRegistry {

    private final Map<String, SoapUIAction<? extends ModelItem>> actions = new LinkedHashMap<>();
    private final Map<String, SoapUIActionGroup> actionGroups = new LinkedHashMap<>();

    /**
     * Reads an action configuration: each action element names an action class, built through
     * the injector; each actionGroup element lists actionMapping elements (by the action element's
     * id; name, description, keyStroke, iconPath and param attributes override the action's own)
     * and separator elements. Mappings are added to a group of the same id that is already
     * registered. Classes that cannot be loaded are logged and their mappings left out.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addConfig(InputStream config, ClassLoader classLoader, Injector injector) {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config).getDocumentElement();
        } catch (Exception e) {
            Logging.logError(e, "Could not read the action configuration");
            return;
        }
        Map<String, SoapUIAction> configActions = new HashMap<>();
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element element)) {
                continue;
            }
            if (element.getTagName().equals("action")) {
                try {
                    SoapUIAction action = (SoapUIAction) injector.getInstance(Class.forName(element.getAttribute("class"), true, classLoader));
                    addAction(action);
                    configActions.put(element.getAttribute("id"), action);
                } catch (Exception | LinkageError e) {
                    Logging.log("Action " + element.getAttribute("class") + " left out: " + e);
                }
            } else if (element.getTagName().equals("actionGroup")) {
                SoapUIActionGroup group = actionGroups.get(element.getAttribute("id"));
                if (group == null) {
                    group = new SoapUIActionGroup(element.getAttribute("id"), element.getAttribute("name"));
                    addActionGroup(group);
                }
                for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (!(child instanceof Element mappingElement)) {
                        continue;
                    }
                    if (mappingElement.getTagName().equals("separator")) {
                        group.addSeparator();
                        continue;
                    }
                    SoapUIAction action = configActions.get(mappingElement.getAttribute("actionId"));
                    if (action == null) {
                        continue;
                    }
                    SoapUIActionMapping mapping = new SoapUIActionMapping(action, attribute(mappingElement, "keyStroke"),
                            attribute(mappingElement, "iconPath"), attribute(mappingElement, "param"));
                    mapping.setName(attribute(mappingElement, "name"));
                    mapping.setDescription(attribute(mappingElement, "description"));
                    group.addMapping(mapping);
                }
            }
        }
    }

    private static String attribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public void addAction(SoapUIAction<? extends ModelItem> action) {
        actions.put(action.getId(), action);
    }

    public void removeAction(String actionId) {
        actions.remove(actionId);
    }

    public SoapUIAction getAction(String actionId) {
        return actions.get(actionId);
    }

    public void addActionGroup(SoapUIActionGroup actionGroup) {
        actionGroups.put(actionGroup.getId(), actionGroup);
    }

    public SoapUIActionGroup getActionGroup(String groupId) {
        return actionGroups.get(groupId);
    }

    /**
     * Performs the action with the given id on the target; returns false when no such action is
     * registered.
     */
    @SuppressWarnings("unchecked")
    public boolean performAction(String actionId, ModelItem target, Object param) {
        SoapUIAction<ModelItem> action = (SoapUIAction<ModelItem>) actions.get(actionId);
        if (action == null) {
            return false;
        }
        action.perform(target, param);
        return true;
    }
}
