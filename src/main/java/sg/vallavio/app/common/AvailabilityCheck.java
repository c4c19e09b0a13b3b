/*
 * Abstract base whose subclasses report through isAvailable whether something is available.
 */
package sg.vallavio.app.common;

public abstract class AvailabilityCheck {
	protected abstract boolean isAvailable();
}
