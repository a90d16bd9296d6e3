/*
 * Moves a point mass in 2D. spring adds a pull toward a target to the force sum, and dampen scales
 * the velocity. logic then turns the summed force into velocity, moves the point and clears the
 * force, so forces must be added again before every step.
 */
package com.galtara.phys;

public class Particle {
    public float posX, posY, velX,velY, forceX,forceY, mass;

    public Particle(float mass, float x, float y) {
        this.mass = mass;
        this.posX = x;
        this.posY = y;
    }

    public void spring(float destX, float destY, float k) {
        forceX += (destX - posX)*k;
        forceY += (destY - posY)*k;
    }

    public void dampen(float k) {
        velX *= k;
        velY *= k;
    }

    public void logic(float dt) {
        // Velocity is updated first, so the new velocity moves the position in the same step. A
        // mass of zero gives infinite or NaN velocity.
        velX += (forceX/mass)*dt;
        velY += (forceY/mass)*dt;
        posX += velX*dt;
        posY += velY*dt;
        forceX = 0;
        forceY = 0;
    }
}
