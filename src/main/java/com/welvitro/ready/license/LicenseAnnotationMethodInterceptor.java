/*
 * Guards calls to annotated methods: invoke reads RequiresLicense from the called method and lets
 * the call run unless canProceed refuses. canProceed asks StaticLicenseFacade about the module's
 * licence, may show a warning dialog when the JVM is not headless, and may then offer a licence
 * through EnterMissingLicenseAction, whose answer decides. RequiresLicenseImpl lets code build the
 * same settings without an annotation and pass them to canProceed.
 */
package com.welvitro.ready.license;

import com.welvitro.ready.license.annotation.RequiresLicense;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;

import java.awt.GraphicsEnvironment;
import java.lang.annotation.Annotation;

import javax.swing.JOptionPane;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.lang3.StringUtils;

/**
 * Lets a call of a method marked with RequiresLicense through only with a valid licence for its
 * module; otherwise the call is skipped (returning null), after telling the user or offering a
 * licence as the annotation asks.
 */
public class LicenseAnnotationMethodInterceptor implements MethodInterceptor {

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        RequiresLicense requiresLicense = invocation.getMethod().getAnnotation(RequiresLicense.class);
        // A method without the annotation passes through unchecked; when refused, the real method
        // never runs and the caller receives null in place of its result.
        if (requiresLicense == null || canProceed(requiresLicense)) {
            return invocation.proceed();
        }
        return null;
    }

    public boolean canProceed(RequiresLicense requiresLicense) {
        LicensedModule module = requiresLicense.module();
        if (StaticLicenseFacade.isValidLicensePresent(module)) {
            return true;
        }
        // In a headless JVM the dialog is skipped, as Swing cannot open windows there; the prompt
        // step below is still tried.
        if (requiresLicense.showMessageIfValidLicenseMissing() && !GraphicsEnvironment.isHeadless()) {
            // With a blank name such as the default "", the default module gives "This feature
            // needs a valid Functional Testing Pro licence.", because the module is concatenated
            // through toString, which returns its title.
            String what = StringUtils.isBlank(requiresLicense.name()) ? "This feature" : requiresLicense.name();
            JOptionPane.showMessageDialog(null, what + " needs a valid " + module + " licence.", "Licence missing",
                    JOptionPane.WARNING_MESSAGE);
        }
        // With prompting on, the prompt's result decides, so a licence entered there lets the call
        // proceed; without it a missing licence refuses the call.
        if (requiresLicense.promptForValidLicense()) {
            return EnterMissingLicenseAction.promptForLicenseIfNotPresent(module);
        }
        return false;
    }

    /**
     * A RequiresLicense built in code, for checks made without an annotated method.
     */
    public static class RequiresLicenseImpl implements RequiresLicense {

        /**
         * Defaults match the annotation's: SoapUIPro, no message, no prompt, empty name and type,
         * so an unconfigured instance behaves like a bare RequiresLicense.
         */
        private LicensedModule module = LicensedModule.SoapUIPro;
        private boolean showMessageIfValidLicenseMissing;
        private boolean promptForValidLicense;
        private String name = "";
        private String type = "";

        @Override
        public LicensedModule module() {
            return module;
        }

        /**
         * Each setter returns this so settings chain, e.g. new
         * RequiresLicenseImpl().setModule(LicensedModule.LoadUI).setPromptForValidLicense(true).
         */
        public RequiresLicenseImpl setModule(LicensedModule module) {
            this.module = module;
            return this;
        }

        @Override
        public boolean showMessageIfValidLicenseMissing() {
            return showMessageIfValidLicenseMissing;
        }

        public RequiresLicenseImpl setShowMessageIfValidLicenseMissing(boolean showMessageIfValidLicenseMissing) {
            this.showMessageIfValidLicenseMissing = showMessageIfValidLicenseMissing;
            return this;
        }

        @Override
        public boolean promptForValidLicense() {
            return promptForValidLicense;
        }

        public RequiresLicenseImpl setPromptForValidLicense(boolean promptForValidLicense) {
            this.promptForValidLicense = promptForValidLicense;
            return this;
        }

        @Override
        public String name() {
            return name;
        }

        public RequiresLicenseImpl setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public String type() {
            return type;
        }

        public RequiresLicenseImpl setType(String type) {
            this.type = type;
            return this;
        }

        @Override
        public Class<? extends Annotation> annotationType() {
            return RequiresLicense.class;
        }
    }
}
