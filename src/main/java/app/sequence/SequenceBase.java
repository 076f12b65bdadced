package app.sequence;

/**
 * Empty base of SequenceBuilders.
 */
abstract class SequenceBase {
}
