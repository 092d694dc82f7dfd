/*
 * Shared abstract parent through which the info classes implement SimSource.
 */
package com.obromex.multisim.source;

public abstract class SimInfoBase implements SimSource {


}
