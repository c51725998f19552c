// Stand-in for the old ad SDK's AdSize, which no registry here serves: only the size the game asks for.
package com.google.ads;

public enum AdSize {
	BANNER
}
