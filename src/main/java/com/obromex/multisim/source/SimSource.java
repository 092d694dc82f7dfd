package com.obromex.multisim.source;

/**
 * A source of SIM information; the SimInfoBase readers (connectivity, telephony, telephony
 * state) are its kinds.
 */
public interface SimSource {
}
