/*
 * Empty common supertype, so both message families can be handled through one reference type.
 */
package com.oblemex.taximailinh.devices.inf;

public interface MsgObjectInterface {

}
