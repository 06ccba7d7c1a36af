/*
 * Gives the inherited exception handler the application's title, version and internal version,
 * reading each one from the SIREParameters singleton on every call instead of caching it.
 */
package pt.prirotia.sire.v2010.exception;

import pt.prirotia.sire.v2010.SIREParameters;
import pt.opensoft.taxclient.ui.exception.EventExceptionsHandler;

public class SIREExceptionHandler extends EventExceptionsHandler
{

	@Override
	protected String getAppTitle()
	{
		return SIREParameters.instance().getAppName();
	}

	@Override
	protected String getAppVersion()
	{
		return SIREParameters.instance().getAppVersion();
	}

	@Override
	protected String getAppInternalVersion()
	{
		return SIREParameters.instance().getAppInternalVersion();
	}
}
