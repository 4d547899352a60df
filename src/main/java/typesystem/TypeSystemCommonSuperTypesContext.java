/*
 * Extends TypeSystemContext and adds no members; ClassicTypeSystemContext builds on it.
 */
package typesystem;

public interface TypeSystemCommonSuperTypesContext extends TypeSystemContext {
}
