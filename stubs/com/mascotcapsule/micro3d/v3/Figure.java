// Stand-in for the phone's 3D renderer (no registry serves it): only what Actor3D calls; it renders nothing.
package com.mascotcapsule.micro3d.v3;

public class Figure {
    public Figure(byte[] data) {
    }

    public void setTexture(Texture texture) {
    }

    public void setPosture(ActionTable actions, int action, int frame) {
    }
}
