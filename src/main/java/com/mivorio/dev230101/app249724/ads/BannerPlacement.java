package com.mivorio.dev230101.app249724.ads;

/**
 * Where on a screen a banner ad goes.
 */
public enum BannerPlacement {
    /**
     * The only placement, so a banner always goes in the content.
     */
    CONTENT
}
