package com.belremex.speaking.dto.client;

import java.io.Serializable;

/**
 * A contact, listed by its display name.
 */
public class UserDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String displayName;
}
