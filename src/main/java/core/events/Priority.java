/*
 * Exposes a single float priority; no range or ordering is imposed.
 */
package core.events;

public interface Priority {
    float getPriority();

}
