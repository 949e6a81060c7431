/*
 * Which mouse button, if any, is currently held down.
 */
package editor;

enum MouseState
{
	LEFT_PRESSED,
	RIGHT_PRESSED,
	CENTER_PRESSED,
	NOT_PRESSED
}
