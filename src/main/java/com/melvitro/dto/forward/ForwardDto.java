package com.melvitro.dto.forward;

/**
 * A forward job. MAX_RETRY is set from the forward manager's retryCnt when the configuration is
 * loaded.
 */
public class ForwardDto
{
	public static int MAX_RETRY = 10;
}
