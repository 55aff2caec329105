package com.eviware.soapui.impl.support.loadsave;

/**
 * Gives the handler of a composite project format. Both formats are written by the classic handler,
 * which also moves security tests to project level when a project changes to 1.3. A new handler is
 * made per call, since a handler keeps the state of one save.
 */
public class CompositeProjectHandlerFactory {

    public CompositeProjectHandler getCompositeProjectHandler(CompositeProjectFormat format) {
        return new ClassicCompositeProjectHandler();
    }
}
