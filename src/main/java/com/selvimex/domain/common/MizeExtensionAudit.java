package com.selvimex.domain.common;

/**
 * An entity with an id and audit data. Two are equal when both are audit entities with the
 * same id (both null counts as the same); subclasses compare their own fields on top.
 */
public class MizeExtensionAudit extends MizeSceEntity {
	private static final long serialVersionUID = 1L;

	protected Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof MizeExtensionAudit)) {
			return false;
		}
		MizeExtensionAudit other = (MizeExtensionAudit) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
