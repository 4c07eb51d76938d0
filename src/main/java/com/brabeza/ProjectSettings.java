package com.brabeza;

/**
 * Settings of the project being viewed.
 *
 */
public class ProjectSettings {
}
