/*
 * Loads conditional-match request files and response files through ConditionalMatchFileLoader and
 * reports problems to the user. Each load method walks the files, keeps every model the file
 * loader returns, and records the loader's messages under the file's name. displayErrorMessages
 * then logs the messages of each file that has any and shows one error dialog listing those files.
 * A file that yields no model is left out of the result without stopping the loop.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.util.ReadyTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ConditionalMatchUIFileLoader {

    private static String CONDITIONAL_MATCH_LOADING_ERROR_HEADER =
            "Issues were encountered when loading conditional matches from the following files. Please see error logs for more details:";

    private static final Logger logger = LoggerFactory.getLogger(ConditionalMatchUIFileLoader.class);

    private final ConditionalMatchFileLoader fileLoader;

    @Inject
    public ConditionalMatchUIFileLoader(ConditionalMatchFileLoader fileLoader) {
        this.fileLoader = fileLoader;
    }

    /**
     * Returns only the models that loaded, so the list can be shorter than files. An empty files
     * list yields an empty list and no dialog.
     */
    public List<ConditionalMatchFileModel> loadRequests(
            List<File> files,
            String virtActionEndpoint,
            String virtActionMethod
    ) {
        // String.split keeps leading empty parts but drops trailing ones, so "/pets/{id}/" gives
        // ["", "pets", "{id}"]. A null endpoint becomes an empty array rather than reaching the
        // file loader as null.
        String[] virtActionEndpointParts = virtActionEndpoint != null ? virtActionEndpoint.split("/") : new String[0];
        Map<String, List<String>> warnings = new HashMap<>();
        List<ConditionalMatchFileModel> conditionalMatchModelList = new ArrayList<>();

        for (File file : files) {
            ValueWithMessage<ConditionalMatchFileModel> loadedModel = fileLoader.loadRequest(file,
                    virtActionEndpointParts, virtActionMethod);
            loadedModel.getValue().ifPresent(conditionalMatchModelList::add);
            // Every file gets an entry, even one with no messages, and displayErrorMessages
            // filters out the empty lists.
            warnings.put(file.getName(), loadedModel.getMessage());
        }

        displayErrorMessages(CONDITIONAL_MATCH_LOADING_ERROR_HEADER, warnings);
        return conditionalMatchModelList;
    }

    public List<ResponseFileModel> loadResponses(List<File> files) {
        Map<String, List<String>> warnings = new HashMap<>();
        List<ResponseFileModel> responseModels = new ArrayList<>();

        for (File file : files) {
            ValueWithMessage<ResponseFileModel> loadedModel = fileLoader.loadResponse(file);
            loadedModel.getValue().ifPresent(responseModels::add);
            warnings.put(file.getName(), loadedModel.getMessage());
        }

        displayErrorMessages(
                "Issues were encountered when loading responses from the following files. Please see error logs for more details:",
                warnings);
        return responseModels;
    }

    /**
     * The log receives every message, while the dialog shows only the header and the file names.
     * Files appear in HashMap iteration order, not in the order they were loaded.
     */
    private void displayErrorMessages(String header, Map<String, List<String>> warnings) {
        List<String> filesWithErrors = warnings.entrySet().stream()
                .filter(entry -> !entry.getValue().isEmpty()).map(Map.Entry::getKey).toList();

        for (String file : filesWithErrors) {
            logger.error("Following issues were encountered when loading file '{}':", file);
            warnings.get(file).forEach(logger::error);
        }

        if (!filesWithErrors.isEmpty()) {
            String errorFilesList = filesWithErrors.stream()
                    .map("<li>%s</li>"::formatted)
                    .collect(Collectors.joining());
            // For example, files a.json and b.json produce the header, a newline, then
            // "<ol><li>a.json</li><li>b.json</li></ol>". This text is passed through
            // ReadyTools.convertToHtml before it is displayed.
            String errorMessage = ReadyTools.convertToHtml("%s\n<ol>%s</ol>\n".formatted(header, errorFilesList));
            UISupport.showErrorMessage(errorMessage);
        }
    }
}
