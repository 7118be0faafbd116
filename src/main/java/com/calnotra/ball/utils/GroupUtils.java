/*
 * Darkens an actor tree by multiplying colors by gray, and lightens it by resetting the root to
 * white and scaling its children by the inverse of gray.
 */
package com.calnotra.ball.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class GroupUtils {
    public static void setDark(Actor actor) {
        actor.getColor().mul(Color.GRAY);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                // A child group is darkened once, by its own call.
                if (child instanceof Group)
                    setDark(child);
                else
                    child.getColor().mul(Color.GRAY);
            }
        }
    }

    public static void setLight(Actor actor) {
        // The root goes straight to white, whatever tint it had. Only its children are scaled
        // back.
        actor.setColor(Color.WHITE);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                // GRAY is 0.5 per channel with alpha 1, so this doubles r, g and b and keeps
                // alpha. A child darkened once from 1 returns to 1, and Color.mul clamps results
                // to 0..1.
                child.getColor().mul(1 / Color.GRAY.r, 1 / Color.GRAY.g, 1 / Color.GRAY.b, 1 / Color.GRAY.a);
                // A child group is scaled here, then set to white by its own recursive call.
                if (child instanceof Group)
                    setLight(child);
            }
        }
    }
}
