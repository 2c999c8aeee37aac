/*
 * Maps a transition type to its transition animation, treating null and any type without its own
 * case as no animation.
 */
package com.tappx.ads;

public class AnimationMapper {

    public static TransitionAnimation toTransition(TransitionType transitionType) {
        // Null becomes NONE before the switch, because switching on a null enum throws a
        // NullPointerException.
        if(transitionType == null) transitionType = TransitionType.NONE;

        switch(transitionType) {
            case LEFT_TO_RIGHT:
                return TransitionAnimation.FROM_LEFT;
            case RIGHT_TO_LEFT:
                return TransitionAnimation.FROM_RIGHT;
            case LEFT_TO_RIGHT_BOUNCE:
                return TransitionAnimation.FROM_LEFT_BOUNCE;
            case RIGHT_TO_LEFT_BOUNCE:
                return TransitionAnimation.FROM_RIGHT_BOUNCE;
            case RANDOM:
                return TransitionAnimation.RANDOM;
            default:
                return TransitionAnimation.NONE;
        }
    }

}
