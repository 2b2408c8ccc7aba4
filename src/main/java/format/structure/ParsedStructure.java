/*
 * Marker subtype with no members; ConcatenatedStructure casts each of its parts to this type.
 */
package format.structure;

public interface ParsedStructure extends FormatStructure {
}
