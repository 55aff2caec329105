/*
 * Guice module that wires the conditional-match and magic string/date components. Each interface
 * is bound to one implementation, so an injector built with this module supplies that class
 * wherever the interface is requested. Three bindings carry the name held in JSON, so they are
 * used only for injection points annotated with that same name. The unqualified bindings serve
 * plain injection points.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.JsonMagicDatesInjector;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.JsonMagicDatesPathFinder;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesBuilder;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesBuilderImpl;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesComponentsProvider;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesComponentsProviderImpl;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesFormatProvider;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesFormatProviderImpl;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesInjector;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesPathFinder;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings.JsonMagicStringInjector;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings.MagicStringBuilder;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings.MagicStringBuilderImpl;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings.MagicStringInjector;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

public class ConditionalMatchModule extends AbstractModule {

    /**
     * Value of the qualifier: an injection point must name exactly this string to receive the
     * JSON-named bindings below.
     */
    public static final String JSON = "JSON";

    @Override
    protected void configure() {
        bind(MagicStringBuilder.class).to(MagicStringBuilderImpl.class);
        bind(MagicStringInjector.class).annotatedWith(Names.named(JSON)).to(JsonMagicStringInjector.class);
        bind(MagicDatesFormatProvider.class).to(MagicDatesFormatProviderImpl.class);
        bind(MagicDatesBuilder.class).to(MagicDatesBuilderImpl.class);
        bind(MagicDatesPathFinder.class).annotatedWith(Names.named(JSON)).to(JsonMagicDatesPathFinder.class);
        bind(MagicDatesInjector.class).annotatedWith(Names.named(JSON)).to(JsonMagicDatesInjector.class);
        bind(MagicDatesComponentsProvider.class).to(MagicDatesComponentsProviderImpl.class);
        // OperatorVerifierImpl takes a ConditionalMatchOperatorMapper in its constructor, which
        // the next binding supplies. Without that binding, Guice could not build the verifier.
        bind(OperatorVerifier.class).to(OperatorVerifierImpl.class);
        bind(ConditionalMatchOperatorMapper.class).to(ConditionalMatchOperatorMapperImpl.class);
    }
}
