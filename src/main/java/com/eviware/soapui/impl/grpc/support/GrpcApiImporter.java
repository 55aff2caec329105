package com.eviware.soapui.impl.grpc.support;

import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.support.definition.ImportParams;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.protobuf.ProtobufLoader;
import com.google.protobuf.DescriptorProtos;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Imports the gRPC services of a .proto file into a project: the file is compiled with protoc (its
 * imports resolved from the given search folders, or else from the file's own folder) and every
 * service declared in the file itself becomes a gRPC service with its methods.
 */
public class GrpcApiImporter {

    private final WsdlProject project;

    public GrpcApiImporter(WsdlProject project) {
        this.project = project;
    }

    public GrpcService[] importDefinition(String definition) throws Exception {
        return importDefinition(definition, params -> {
        });
    }

    /**
     * Imports the services of the .proto file that definition names (a path or a file: URL).
     * Nothing stays in the project when the import fails.
     */
    public GrpcService[] importDefinition(String definition, Consumer<ImportParams.Builder> params) throws Exception {
        ImportParams importParams = ImportParams.of(params);
        File protoFile = toProtoFile(definition);
        File descriptorSet = ProtobufLoader.getDescFile(protoFile.getAbsolutePath(), importParams.getSearchFolders());

        DescriptorProtos.FileDescriptorSet set;
        try (InputStream in = new FileInputStream(descriptorSet)) {
            set = DescriptorProtos.FileDescriptorSet.parseFrom(in);
        }
        DescriptorProtos.FileDescriptorProto rootFile = findRootFile(set, protoFile);
        if (rootFile.getServiceCount() == 0) {
            throw new IOException("The definition [" + definition + "] declares no gRPC service");
        }

        List<GrpcService> services = new ArrayList<>();
        try {
            for (DescriptorProtos.ServiceDescriptorProto serviceProto : rootFile.getServiceList()) {
                services.add(createService(serviceProto, rootFile.getPackage(), protoFile));
            }
        } catch (Exception e) {
            for (GrpcService service : services) {
                project.removeInterface(service);
            }
            throw e;
        }
        return services.toArray(new GrpcService[0]);
    }

    private GrpcService createService(DescriptorProtos.ServiceDescriptorProto serviceProto, String packageName, File protoFile) {
        GrpcService service = (GrpcService) project.addNewInterface(serviceProto.getName(), GrpcService.TYPE);
        service.setDefinition(protoFile.getAbsolutePath());
        if (packageName != null && !packageName.isEmpty()) {
            service.setPackage(packageName);
        }
        for (DescriptorProtos.MethodDescriptorProto method : serviceProto.getMethodList()) {
            service.addNewMethod(method.getName(), typeName(method.getInputType()), method.getClientStreaming(),
                    typeName(method.getOutputType()), method.getServerStreaming());
        }
        return service;
    }

    /**
     * The file of the set that protoc compiled from the .proto itself (the others are its
     * imports, which protoc writes first): the one named like the file, else the last one.
     */
    private static DescriptorProtos.FileDescriptorProto findRootFile(DescriptorProtos.FileDescriptorSet set, File protoFile)
            throws IOException {
        if (set.getFileCount() == 0) {
            throw new IOException("protoc found nothing in [" + protoFile + "]");
        }
        String path = protoFile.getAbsolutePath().replace('\\', '/');
        for (DescriptorProtos.FileDescriptorProto file : set.getFileList()) {
            if (path.endsWith("/" + file.getName())) {
                return file;
            }
        }
        return set.getFile(set.getFileCount() - 1);
    }

    /**
     * protoc writes full message names with a leading dot (".pkg.Message").
     */
    private static String typeName(String protoTypeName) {
        return protoTypeName.startsWith(".") ? protoTypeName.substring(1) : protoTypeName;
    }

    private static File toProtoFile(String definition) throws IOException {
        if (definition == null || definition.isBlank()) {
            throw new IOException("No gRPC definition given");
        }
        String trimmed = definition.trim();
        File file;
        if (trimmed.regionMatches(true, 0, "file:", 0, 5)) {
            file = new File(URI.create(trimmed.replace(" ", "%20")));
        } else if (trimmed.matches("(?i)^[a-z][a-z0-9+.-]+://.*")) {
            throw new IOException("gRPC definitions are read from local .proto files, not from [" + trimmed + "]");
        } else {
            file = new File(trimmed);
        }
        if (!file.isFile()) {
            throw new IOException("The .proto file [" + file + "] does not exist");
        }
        return file;
    }
}
