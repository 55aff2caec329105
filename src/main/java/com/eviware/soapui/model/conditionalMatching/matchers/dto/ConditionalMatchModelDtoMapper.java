/*
 * Converts a stored match config into a ConditionalMatchModelDto, turning each header, query
 * parameter, path variable and body condition into its DTO and finishing with the signature hash.
 * The two map overloads differ only in where the sorted signature comes from. One asks a
 * SortedSignatureAttributesFactory and also writes the found signature's name back into the
 * config; the other takes a signature supplied by the caller. In both, the signature must be set
 * on the DTO before the hash, because the hash is computed from getSignature, and missing value
 * types default to TEXT for every condition kind.
 */
package com.eviware.soapui.model.conditionalMatching.matchers.dto;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchPathVariableModelConfig;
import com.eviware.soapui.config.ConditionalMatchQueryParameterModelConfig;
import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedSignature;
import com.eviware.soapui.model.conditionalMatching.SortedSignatureAttributesFactory;
import com.eviware.soapui.model.conditionalMatching.services.ConditionalMatchHashService;

import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class ConditionalMatchModelDtoMapper {
    public static ConditionalMatchModelDto map(ConditionalMatchModelConfig modelConfig, SortedSignatureAttributesFactory
            sortedSignatureAttributesFactory) {
        // The DTO reads the signature name before the factory lookup below, so a name written back
        // into the config at the next step does not reach this DTO.
        ConditionalMatchModelDto dto = new ConditionalMatchModelDto(
                modelConfig.getName(),
                modelConfig.getSignatureName(),
                modelConfig.getResponseName(),
                modelConfig.getVerifyHeader());

        // When the factory finds no signature, the config keeps its name and the DTO holds an
        // empty Optional, which is still passed to the hash service.
        Optional<AttributeSortedSignature> attributeSortedSignature = sortedSignatureAttributesFactory.getSortedSignature(modelConfig);
        attributeSortedSignature.ifPresent(signature -> modelConfig.setSignatureName(signature.getSignature().getName()));
        dto.setSignature(attributeSortedSignature);

        dto.setHeaderList(modelConfig.getHeaderList().stream()
                .map(ConditionalMatchModelDtoMapper::mapConditionalMatchHeaderModel)
                .collect(Collectors.toList()));

        dto.setQueryParameterList(modelConfig.getQueryParameterList().stream()
                .map(ConditionalMatchModelDtoMapper::mapConditionalMatchQueryParameterModel)
                .collect(Collectors.toList()));

        dto.setPathVariableList(modelConfig.getPathVariableList().stream()
                .map(ConditionalMatchModelDtoMapper::mapConditionalMatchPathVariableModel)
                .collect(Collectors.toList()));

        // A null body in the config yields a null body in the DTO.
        dto.setBody(mapConditionalMatchBodyModel(modelConfig.getBody()));

        dto.setSignatureHash(ConditionalMatchHashService.countSignatureHash(dto.getSignature()));

        return dto;
    }

    public static ConditionalMatchModelDto map(
            ConditionalMatchModelConfig modelConfig,
            AttributeSortedSignature attributeSortedSignature
    ) {
        ConditionalMatchModelDto dto = new ConditionalMatchModelDto(
                modelConfig.getName(),
                modelConfig.getSignatureName(),
                modelConfig.getResponseName(),
                modelConfig.getVerifyHeader());

        // Optional.of requires a non-null signature; passing null throws NullPointerException
        // here.
        dto.setSignature(Optional.of(attributeSortedSignature));

        dto.setHeaderList(modelConfig.getHeaderList().stream()
                .map(ConditionalMatchModelDtoMapper::mapConditionalMatchHeaderModel)
                .collect(Collectors.toList()));

        dto.setQueryParameterList(modelConfig.getQueryParameterList().stream()
                .map(ConditionalMatchModelDtoMapper::mapConditionalMatchQueryParameterModel)
                .collect(Collectors.toList()));

        dto.setPathVariableList(modelConfig.getPathVariableList().stream()
                .map(ConditionalMatchModelDtoMapper::mapConditionalMatchPathVariableModel)
                .collect(Collectors.toList()));

        dto.setBody(mapConditionalMatchBodyModel(modelConfig.getBody()));

        dto.setSignatureHash(ConditionalMatchHashService.countSignatureHash(dto.getSignature()));

        return dto;
    }

    /**
     * Each condition mapper copies fields one to one and only replaces a null value type with TEXT
     * via buildValueType.
     */
    private static ConditionalMatchHeaderModelDto mapConditionalMatchHeaderModel(ConditionalMatchHeaderModelConfig header) {
        return new ConditionalMatchHeaderModelDto(
                header.getName(),
                header.getOperator(),
                header.getIsCaseSensitive(),
                header.getValueList(),
                buildValueType(header.getValueType()));
    }

    private static ConditionalMatchQueryParameterDto mapConditionalMatchQueryParameterModel(ConditionalMatchQueryParameterModelConfig queryParameter) {
        return new ConditionalMatchQueryParameterDto(
                queryParameter.getName(),
                queryParameter.getOperator(),
                queryParameter.getIsCaseSensitive(),
                queryParameter.getValueList(),
                buildValueType(queryParameter.getValueType()));
    }

    public static ConditionalMatchPathVariableDto mapConditionalMatchPathVariableModel(ConditionalMatchPathVariableModelConfig modelConfig) {
        return new ConditionalMatchPathVariableDto(
                modelConfig.getName(),
                modelConfig.getOperator(),
                modelConfig.getIsCaseSensitive(),
                modelConfig.getValueList(),
                buildValueType(modelConfig.getValueType()));
    }

    /**
     * Maps the body recursively: each child config goes through this same method, so a root with
     * one child that has two children becomes a DTO tree of the same shape. A null node maps to
     * null, which ends the recursion on that branch.
     */
    private static ConditionalMatchBodyModelDto mapConditionalMatchBodyModel(ConditionalMatchBodyModelConfig body) {
        if (Objects.isNull(body)) {
            return null;
        }

        ConditionalMatchBodyModelDto bodyDto = new ConditionalMatchBodyModelDto(
                body.getName(),
                body.getOperator(),
                body.getIsCaseSensitive(),
                body.getValueList(),
                buildValueType(body.getValueType())
        );

        bodyDto.setChildList(
                body.getChildList().stream()
                        .map(item -> mapConditionalMatchBodyModel(item))
                        .collect(Collectors.toList())
        );

        return bodyDto;
    }

    /**
     * A null value type becomes TEXT, so a condition saved without a type is treated as text; any
     * other value passes through unchanged.
     */
    private static ConditionalMatchValueTypeConfig.Enum buildValueType(ConditionalMatchValueTypeConfig.Enum valueType) {
        return Objects.isNull(valueType) ? ConditionalMatchValueTypeConfig.TEXT : valueType;
    }
}
