package com.zalrinor.component;

/**
 * Marker the main frame creates in onCreate and drops in finish; no component reads it.
 */
public class ComponentManager {
}
