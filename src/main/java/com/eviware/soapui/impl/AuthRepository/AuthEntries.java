package com.eviware.soapui.impl.AuthRepository;
public interface AuthEntries {
	interface AuthEntry extends com.eviware.soapui.model.ModelItem {}
	interface BaseAuthEntry extends AuthEntry {}
	interface BasicAuthEntry extends BaseAuthEntry {}
	interface OAuthCommonAuthEntry extends BaseAuthEntry {}
	interface OAuth20AuthEntry extends OAuthCommonAuthEntry { interface Legacy {} }
	interface OAuth20AzureAuthEntry extends OAuth20AuthEntry {}
	interface OAuth10AuthEntry extends OAuthCommonAuthEntry {}
}
