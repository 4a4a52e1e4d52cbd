package com.appodeal.ads.initializing;

/** Stand-in for the Appodeal ad service's initialization error; the stand-in reports none. */
public class ApdInitializationError {
}
