/*
 * Replacement for the oscP5 library, which no registry here serves: this program only names the
 * type.
 */
package oscP5;

/**
 * A status event of an OscP5 server.
 */
public class OscStatus
{
}
