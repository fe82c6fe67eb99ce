package com.quabenor.badfloatimg.DrawSDK.Core.Bean;

import java.io.Serializable;

/**
 * The arc data that EmptyDrawDataBean holds; no drawer of this app makes arcs yet.
 */
public class EmptyArcBean implements Serializable {
}
