/*
 * Names of service failures; its single value covers a failed audio initialisation.
 */
package sg.vallavio.service;

public enum ServiceError	{
	initAudioFailed
}
