package com.oblemex.taximailinh.model;

/**
 * One element of the "drivers" array read with Gson by CommonUtils.convertJson2MapDriver. No field
 * of it is read anywhere.
 */
public class Driver {
}
