// Stand-in for the ad network SDK, which no registry here serves: no ad ever loads.
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
