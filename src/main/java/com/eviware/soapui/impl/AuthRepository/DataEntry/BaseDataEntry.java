package com.eviware.soapui.impl.AuthRepository.DataEntry; public interface BaseDataEntry extends com.eviware.soapui.model.ModelItem {}
