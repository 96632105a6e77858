/*
 * Replacement for the oscP5 library, which no registry here serves: only the members this program
 * calls.
 */
package oscP5;

/**
 * Receives the messages and status events of an OscP5 server.
 */
public interface OscEventListener
{
	void oscEvent(OscMessage pOscMessage);

	void oscStatus(OscStatus pOscStatus);
}
