package de.midelor.log4e.helper;

/**
 * Helps the trial check; it has no members yet.
 */
public class TrialHelper {
}
