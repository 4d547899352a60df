/*
 * Joins the common-supertypes context and the base context into one type, adding no members.
 */
package typesystem;

public interface ClassicTypeSystemContext extends TypeSystemCommonSuperTypesContext, TypeSystemContext {
}
