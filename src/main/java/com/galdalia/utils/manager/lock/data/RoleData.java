/*
 * Adds nothing to LockObjData; it exists only as a separate subtype.
 */
package com.galdalia.utils.manager.lock.data;

public class RoleData extends LockObjData {
}
