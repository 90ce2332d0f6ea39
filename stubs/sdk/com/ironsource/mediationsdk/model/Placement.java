package com.ironsource.mediationsdk.model;

/**
 * Stand-in for the IronSource SDK: the placement a rewarded video was shown in. Placements and
 * their rewards are set up on the ad network's side, so the stand-in's carries none.
 */
public final class Placement {
}
