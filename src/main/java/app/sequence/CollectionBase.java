package app.sequence;

/**
 * Empty base of SequenceCollections.
 */
abstract class CollectionBase {
}
