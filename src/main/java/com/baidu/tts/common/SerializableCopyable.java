/*
 * Marker interface combining Serializable and Cloneable; it declares no methods of its own.
 */
package com.baidu.tts.common;

import java.io.Serializable;

@SuppressWarnings("serial")
public interface SerializableCopyable extends Serializable, Cloneable {

}
