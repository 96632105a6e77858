/*
 * Stand-in for Processing's OpenGL renderer, which needs JOGL 1 and is not served: size(..., OPENGL)
 * gets Processing's own software 3D renderer instead.
 */
package processing.opengl;

import processing.core.PGraphics3D;

public class PGraphicsOpenGL extends PGraphics3D
{
}
