package com.eviware.soapui.impl.support.loadsave;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.welvitro.ready.util.file.representation.FileRepresentation;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/**
 * Where the items of a project saved as a folder live: suites, interfaces and virtual services are
 * directories, test cases, operations, virtual operations and load tests are ".xml" files in them.
 * Names are the item names with the characters that file systems refuse replaced; projects saved
 * before kept URL-encoded names, and such "legacy" files are reused when found.
 */
public final class CompositeProjects {
    private static final String XML_EXTENSION = ".xml";
    private static final String SETTING_ID_PREFIX = "fileName@";

    private CompositeProjects() {
    }

    public static boolean isComposite(String projectPath) {
        return projectPath != null && new File(URLDecoder.decode(projectPath, StandardCharsets.UTF_8)).isDirectory();
    }

    public static boolean ensureDirectory(File directory) {
        return directory.isDirectory() || directory.mkdirs();
    }

    /**
     * The number of bytes in all files under the project folder.
     */
    public static long getSize(File projectDirectory) {
        return projectDirectory.isDirectory() ? FileUtils.sizeOfDirectory(projectDirectory) : projectDirectory.length();
    }

    private static boolean isDirectoryItem(ModelItem modelItem) {
        return modelItem instanceof TestSuite || modelItem instanceof Interface || modelItem instanceof GenericMockService;
    }

    static String toFileName(String name) {
        StringBuilder result = new StringBuilder();
        for (char c : name.trim().toCharArray()) {
            result.append(c < ' ' || "\\/:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
        }
        return result.toString();
    }

    public static String getFileNameForModelItem(ModelItem modelItem) {
        String name = toFileName(modelItem.getName());
        return isDirectoryItem(modelItem) ? name : name + XML_EXTENSION;
    }

    /**
     * Load tests with the same name earlier in the list get "-2", "-3"... after the name.
     */
    public static String getFileNameForLoadTest(ModelItem loadTest, List<? extends ModelItem> loadTests) {
        String name = toFileName(loadTest.getName());
        int sameName = 0;
        for (ModelItem other : loadTests) {
            if (other == loadTest) {
                break;
            }
            if (toFileName(other.getName()).equals(name)) {
                sameName++;
            }
        }
        return (sameName == 0 ? name : name + "-" + (sameName + 1)) + XML_EXTENSION;
    }

    public static String legacyFileName(String name) {
        return URLEncoder.encode(name, StandardCharsets.UTF_8);
    }

    /**
     * The file or directory beside the proposed one that has the item's legacy name, or null when
     * there is none or it is the proposed one.
     */
    public static File findLegacyFile(ModelItem modelItem, File proposedFile) {
        String legacyName = legacyFileName(modelItem.getName());
        if (proposedFile.getName().endsWith(XML_EXTENSION) && !isDirectoryItem(modelItem)) {
            legacyName += XML_EXTENSION;
        }
        File legacyFile = new File(proposedFile.getParentFile(), legacyName);
        return !legacyName.equals(proposedFile.getName()) && legacyFile.exists() ? legacyFile : null;
    }

    /**
     * The id of the setting that holds the file name of the item with the given id.
     */
    public static String getSettingId(String modelItemId) {
        return SETTING_ID_PREFIX + modelItemId;
    }

    /**
     * The file or directory of an item in the folder of its project.
     */
    public static File getModelItemFile(ModelItem modelItem) {
        ModelItem parent = modelItem.getParent();
        File parentFile;
        if (parent instanceof Project project) {
            parentFile = new File(URLDecoder.decode(project.getPath(), StandardCharsets.UTF_8));
        } else {
            parentFile = getModelItemFile(parent);
        }
        File file = new File(parentFile, getFileNameForModelItem(modelItem));
        File legacyFile = findLegacyFile(modelItem, file);
        return legacyFile == null ? file : legacyFile;
    }

    public static void saveOperation(Operation operation) throws IOException {
        saveItem(operation, ModelSupport.getModelItemProject(operation));
    }

    public static void saveMockOperation(MockOperation mockOperation) throws IOException {
        saveItem(mockOperation, ModelSupport.getModelItemProject(mockOperation));
    }

    private static void saveItem(ModelItem modelItem, Project project) throws IOException {
        if (!(project instanceof WsdlProjectPro projectPro) || !projectPro.isComposite()) {
            throw new IOException("[" + modelItem.getName() + "] is not part of a composite project");
        }
        File itemFile = getModelItemFile(modelItem);
        if (!ensureDirectory(itemFile.getParentFile())) {
            throw new IOException("Could not create directory " + itemFile.getParentFile().getAbsolutePath());
        }
        XmlObject config = ((AbstractWsdlModelItem<?>) modelItem).getConfig();
        new ClassicCompositeProjectHandler(projectPro).saveModelItemFileIfChanged(itemFile, config, modelItem, true);
    }

    /**
     * Turns absolute paths of files under the given directory, held in attributes or text of the
     * config, into paths relative to it.
     */
    public static void updateFileReferences(FileRepresentation directory, XmlObject xmlObject) {
        String root = directory.getAbsolutePath();
        String prefix = root.endsWith(File.separator) ? root : root + File.separator;
        try (XmlCursor cursor = xmlObject.newCursor()) {
            int depth = 0;
            for (XmlCursor.TokenType token = cursor.currentTokenType(); !token.isNone() && !token.isEnddoc(); token = cursor.toNextToken()) {
                if (token.isStart()) {
                    depth++;
                } else if (token.isEnd() && --depth == 0) {
                    break;
                } else if (token.isAttr() && isFileUnder(cursor.getTextValue(), prefix)) {
                    cursor.setTextValue(cursor.getTextValue().substring(prefix.length()));
                } else if (token.isText() && isFileUnder(cursor.getChars(), prefix)) {
                    String relative = cursor.getChars().substring(prefix.length());
                    cursor.removeChars(cursor.getChars().length());
                    cursor.insertChars(relative);
                    cursor.toPrevToken();
                }
            }
        }
    }

    private static boolean isFileUnder(String value, String directoryPrefix) {
        return value != null && value.startsWith(directoryPrefix) && new File(value).isAbsolute();
    }
}
