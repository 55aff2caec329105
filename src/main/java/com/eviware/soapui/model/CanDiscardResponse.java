package com.eviware.soapui.model;

import com.eviware.soapui.model.support.AbstractModelItem;

/**
 * Something whose responses can be dropped after use, to save memory.
 */
public interface CanDiscardResponse
{
	String DISCARD_RESPONSE = "discardResponse";

	boolean isDiscardResponse();

	void setDiscardResponse( boolean discardResponse );

	/**
	 * Keeps the flag for a model item and tells its listeners when it
	 * changes.
	 */
	class ModelItemCanDiscardResponse implements CanDiscardResponse
	{
		private final AbstractModelItem modelItem;
		private boolean discardResponse;

		public ModelItemCanDiscardResponse( AbstractModelItem modelItem )
		{
			this.modelItem = modelItem;
		}

		@Override
		public boolean isDiscardResponse()
		{
			return discardResponse;
		}

		@Override
		public void setDiscardResponse( boolean discardResponse )
		{
			boolean oldValue = this.discardResponse;
			this.discardResponse = discardResponse;
			modelItem.notifyPropertyChanged( DISCARD_RESPONSE, oldValue, discardResponse );
		}
	}
}
