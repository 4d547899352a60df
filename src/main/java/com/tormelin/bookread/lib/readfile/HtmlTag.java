package com.tormelin.bookread.lib.readfile;

import android.text.Html;

import com.tormelin.bookread.lib.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class HtmlTag {
	//	HTML tag names
	private static final char[] BR_TAG = "<br".toCharArray();
	private static final char[] P_TAG = "<p".toCharArray();
	private static final char[] LI_TAG = "<li".toCharArray();
	private static final char[] PRE_TAG = "<pre".toCharArray();
	private static final char[] HR_TAG = "<hr".toCharArray();
	private static final char[] H1_TAG = "<h1".toCharArray();
	private static final char[] H2_TAG = "<h2".toCharArray();
	private static final char[] H3_TAG = "<h3".toCharArray();
	private static final char[] H4_TAG = "<h4".toCharArray();
	private static final char[] H5_TAG = "<h5".toCharArray();
	private static final char[] H6_TAG = "<h6".toCharArray();
	private static final char[] DIV_TAG = "<div".toCharArray();

	private static final char[] TD_CLOSE_TAG = "</td>".toCharArray();
	private static final char[] TR_CLOSE_TAG = "</tr>".toCharArray();
	
	public static final String H1_PREFIX = "<h1";
	public static final String H2_PREFIX = "<h2";
	public static final String H3_PREFIX = "<h3";
	public static final String H4_PREFIX = "<h4";
	public static final String H5_PREFIX = "<h5";
	public static final String H6_PREFIX = "<h6";

	/**
	 * Record separator character
	 */
	public static final char RECORD_SEPARATOR = 0x1E;

	/**
	 * End of Transmission Block character
	 */
	public static final char END_OF_BLOCK = 0x17;

	/**
	 * Tag type definitions
	 */
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TAG = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;
	public static final int TYPE_FIVE = 5;
	public static final int TYPE_SIX = 6;
	public static final int TYPE_SEVEN = 7;
	public static final int TYPE_EIGHT = 8;
    
	  /** Attributes for the HTML tag. */
	  private final Map<String, String> attributes = new HashMap<>();
	  private static final String [] QUOTES = new String[] {
		"'", "\"" }; //$NON-NLS-2$ //$NON-NLS-3$

	/** Type of tag */
	private int type;
	
	/** Original length of tag before processing */
	private int length;

	/** Tag text */
	private String text;

	/** Tag prefix */
	private String prefix = null;
	
	/** Flag to indicate whether tag is preformatted. */
	private boolean preformatted = false;

	/**
	 * Constructor - tag parser
	 * 
	 * @param type the type of the tag to be parsed.
	 * @param buffer the character buffer that contains the tags.
	 * @param start the offset in the array where the tag starts.
	 * @param count the offset in the array where the tag ends (exclusive).
	 * @param isPreformated the flag that indicates whether the tag text is preformatted.
	 */
	public HtmlTag(int type, final char[] buffer, int start, int count, boolean isPreformated) {
		this.type = type;
		// count is an end offset, not a length, so start 4 and count 10 give a tag of 6
		// characters.
		this.length = count - start;
		this.text = new String(buffer, start, this.length);
		// This fills prefix or the preformatted flag. For text tokens the prefix holds the decoded
		// text itself.
		this.parseTag(isPreformated);
		this.parseAttributes();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return text;
	}

	/**
	 * Let's parse attributes next to the tag.
	 */
	private void parseAttributes() {
		// Only these three types carry attributes. Text and other types leave the attribute map
		// untouched.
		if (this.type == TYPE_TAG || this.type == TYPE_SEVEN || this.type == TYPE_EIGHT) {
			String tag_text = extractTagContent(this.text);			
			// A plain space split means a quoted value containing spaces is cut into separate
			// tokens.
			String [] tokens = tag_text.split(" ");
			if (tokens != null && tokens.length > 0) {
				for (String token : tokens) {
					token = token.trim();
					int index = token.indexOf("=");
					// The key must have at least two characters before '='. A token such as "a=1"
					// is skipped.
					if (index > 1) {
						String key = token.substring(0, index).toLowerCase();
						String value = token.substring(index + 1);
						if (QUOTES != null && QUOTES.length > 0) {
							// strip a trailing '/' when the value ends with none of the quotes
							int notEnding = 0;
							for (int i = 0; i < QUOTES.length; i++) {
								if (!value.endsWith(QUOTES[i])) {
									notEnding++;
								}
							}
							if (notEnding == QUOTES.length && value.endsWith("/")) {
								value = value.substring(0, value.length() - 1);
							}
						}
						value = unquote(value);
						// The map belongs to this tag, so a repeated key in the same tag
						// overwrites the earlier value.
						attributes.put(key, value);
						// For a namespaced key such as "xml:lang", the value is stored under both
						// "xml:lang" and "lang".
						if (key.contains(":")) {
							//value uses : notation
							int idx = key.indexOf(":");
							key = key.substring(idx + 1);
							// A key ending in ':' would leave an empty local name, so nothing
							// extra is stored for it.
							if (!"".equalsIgnoreCase(key.trim())) {
								attributes.put(key, value);
							}
						}
					}
				}
			}
		}
	}
	  
	/**
	 * Returns the unquoted string for given value, stripping every known quote.
	 * Examples: unquote("'ayupp'") returns ayupp
	 * @param value the vale to be unquoted.
	 * @return unquoted value (quotes stripped off) 
	 */
	private String unquote(String value) {
		// With no explicit quote given, every entry of QUOTES is tried in turn.
		return unquoteWith(value, null);
	}

	private boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}
	  
	/**
	 * Returns the unquoted string for given value using given characters/character as quote.
	 * Examples: unquote("'ayupp'", "'") returns ayupp 
	 * @param value the value to be unquoted
	 * @param symb the quote to strip; when null or empty every known quote is stripped
	 * @return unquoted value (quotes stripped off) 
	 */
	private String unquoteWith(String value, String symb) {
		if (isNullOrEmpty(symb)) {
			if (QUOTES != null && QUOTES.length > 0) {
				for (String symb_i : QUOTES) {
					value = stripWrapper(value, symb_i);			
				}
			}
		} else {
			value = stripWrapper(value, symb);			
		}
		return value;
	}
	  
	/**
	 * Returns the unquoted string for given value using given characters/character as quote.
	 * Examples: unquote("'ayupp'", "'") returns ayupp 
	 * @param value the vale to be unquoted.
	 * @return unquoted value (quotes stripped off) 
	 */
	private String stripWrapper(String value, String stripChars) {
		if (!isNullOrEmpty(value)) {
			// The value must start and end with the same quote and be longer than one character. A
			// lone quote character is left as is.
			if (value.startsWith(stripChars) && value.endsWith(stripChars) && value.length() > 1) {
				value = value.substring(1, value.length() - 1);
			}
		}
		return value;
	}
	
	/**
	 * Return tag content, and if tag is correctly constructed (contains < and > markers ) then the content between them
	 * Example: <a href> would return "a href"
	 * 
	 * @param tagText Content with  tag part
	 * @return String value 
	 */
	private String extractTagContent(String tagText) {
		if (!isNullOrEmpty(tagText)) {
			int idx_opened = tagText.indexOf("<");
			int idx_closed = tagText.indexOf(">");			
			// The content is taken from the first '<' to the first '>' after the start. Text with
			// a '>' before any '<' is returned whole.
			if (idx_opened >= 0 && idx_closed > 0 && idx_closed > idx_opened) {
				tagText = tagText.substring(idx_opened + 1, idx_closed);
			}
		}
		
		return tagText;
	}

	/**
	 * Returns the index of character c in buffer s starting from offset and at most maxlen characters
	 */
	private int indexOfChar(final char []s, final int offset,  char c, final int maxlen) {
		// The search is bounded by both maxlen and the buffer end, so a reference near the end
		// cannot run past the array.
		int end_i = offset + maxlen;
		if (end_i > s.length) end_i = s.length;
		for (int i = offset; i < end_i; i++) {
			// The result is a length that includes c itself, so "&amp;" at offset gives 5, not 4.
			if (s[i] == c)
				return i - offset + 1;
		}
		return -1;
	}

    /**
     * Parse given text into a string suitable for displaying.
     * 
     * @param text the text to be parsed
     * @param textPreformatted whether the text is preformatted.
     * @return the parsed string in a suitable format.
     */
    private String decodeText(String text, final boolean textPreformatted) {
    	char[] buf = text.toCharArray(); 
    	StringBuffer sb = new StringBuffer(buf.length);
	    char current = 0;
	    char next = 0;
    	boolean foundWhitespace = false;
	    for (int i = 0; i < buf.length; i++) {	        
	    	current = buf[i];
	        if (i + 1 < buf.length)
	          next = buf[i + 1];
	        else
	          next = 0;
	        if (current == ' ') {     
	          // Outside preformatted text, a run of spaces collapses to one space.
	          if (textPreformatted || !foundWhitespace) {
	        	  sb.append(current);
	          }
	          foundWhitespace = true;
	          continue;
	        }	        
			// A CR LF pair counts as one line break. i is advanced past the LF.
			if ((current == '\r') && (next == '\n')) {
				if (textPreformatted) {
					sb.append('\n');
				}
				i++;
				continue;
			}
			// Line breaks and tabs leave foundWhitespace unchanged, so a space on either side of
			// them still counts toward the same run.
			if ((current == '\n') || (current == '\r')) {
				if (textPreformatted) {
					sb.append('\n');
				}
				continue;
			}			
			if (current == '\t') {
				if (textPreformatted) {
					sb.append('\t');
				}
				continue;
			}			
			foundWhitespace = false;			 
			if (current == '&') { 
				// An entity is only recognised when ';' appears within 10 characters of '&'.
				int len = indexOfChar(buf, i, ';', 10);	
				if (len != -1) {
					String replacement = Html.fromHtml(new String(buf, i, len)).toString();
					if (replacement == null) {
						if (next == '#') {
							// For "&#65;", len is 5. The digits start at i+2, and their length is
							// len-3, giving "65".
							String tmp = new String(buf, i+2, len-3);
							try {								
								int code = Integer.parseInt(tmp);
								if (code > 0 && code < 65536) {
									sb.append((char)code);
									// This moves i onto the ';'. The loop increment then steps
									// past it, so "&#65;" consumes 5 characters.
									i += tmp.length()+2;
								} else {
									sb.append("&#");
									// Only the '&' is consumed here. The '#' is skipped on the
									// next iteration, so the digits that follow are copied as
									// plain text.
									i++;
								}
							} catch (Exception e) {
								DebugLog.error(e);
								sb.append("&#");
								i++;
							}
						} else {
							sb.append('&');
						}
					} else {
						sb.append(replacement);
						// This leaves i on the ';' so the loop increment resumes after the whole
						// entity.
						i += len - 1;
					}
				} else {
					sb.append('&');
				}
				continue;
			}
			sb.append(current);
	    }
	    return sb.toString();
	}

	/**
	 * Compute the prefix text or the preformatted flag based on the tag.
	 * 
	 * @param isPreformated whether the text is preformatted.
	 */
	private void parseTag(boolean isPreformated) {
		if (type == TYPE_TAG) {
			char [] tag =  this.text.toCharArray();
			// The order matters only between names that share a start. matchesTag already keeps
			// "<p" from matching "<pre".
			if (matchesTag(BR_TAG, tag) || matchesTag(P_TAG, tag) || matchesTag(H1_TAG, tag)
					|| matchesTag(H2_TAG, tag) || 
					matchesTag(H3_TAG, tag) || matchesTag(H4_TAG, tag) || 
					matchesTag(H5_TAG, tag) || matchesTag(H6_TAG, tag)
					) {
				this.prefix = "\n";
				return;
			} else if (matchesTag(LI_TAG, tag)) {	           	
				//make sure list items start on own lines
				this.prefix = "\n";
				return;
			} else if (matchesTag(PRE_TAG, tag)) {	           	
				this.preformatted = true;
				return;
			} else if (matchesTag(HR_TAG, tag)) {	           	
				// A horizontal rule is shown as a line of dashes on its own line.
				this.prefix = "\n----------\n";
				return;
			} else if (matchesPrefix(TD_CLOSE_TAG, tag)) {	      
				// Closing table cells become tab-separated columns, and closing rows become line
				// breaks.
				this.prefix = "\t";
				return;
			} else if (matchesPrefix(TR_CLOSE_TAG, tag)) {	           	
				this.prefix = "\n";
				return;
			}
		} else if (type == TYPE_TEXT) {
			this.prefix = decodeText(this.text, isPreformated);
		}
	 }

	/**
     * Check if <code>name</code> is the name of a tag found in <code>tag</code>.
     * The just name of the tag has to coincide, ie the name of the tag followed
     * by non-alphabetic character has to be found in <code>tag</code>.
     */
    private boolean matchesTag(final char [] name, char [] tag) {
    	// The tag must be strictly longer than the name, so a bare "<p" with nothing after it
    	// never matches.
    	if (name.length >= tag.length) return false;
		for (int i = 0; i < name.length; i++) {
			char c1 = tag[i];
			char c2 = name[i];
			// Only the tag is lowercased, so names must be given in lower case.
			c1 = Character.toLowerCase(c1);
			if (c1 != c2) return false;
		}
		if (tag.length > name.length) {
			char next_char = tag[name.length];
			next_char = Character.toLowerCase(next_char);
			// A following letter means a longer tag name, as in "<pre" against "<p". A digit,
			// space, '>' or '/' still counts as a match.
			if (next_char >= 'a' && next_char <= 'z') return false;
		}
		return true;
    }

    /**
     * Check if <code>name</code> is the name of a prefix found in
     * <code>tag</code>.
     * The just name of the prefix has to coincide, ie the name of the tag
     * followed allowed to be dfferent for the prefix.
     */
    private boolean matchesPrefix(final char [] name, char [] tag) {
    	// Unlike matchesTag, equal length is allowed and the character after the name is not
    	// checked.
    	if (name.length > tag.length) return false;
		for (int i = 0; i < name.length; i++) {
			char c1 = tag[i];
			char c2 = name[i];
			c1 = Character.toLowerCase(c1);
			if (c1 != c2) return false;
		}
		return true;
    }

	public String getPrefix() {
		// Tags that set no prefix yield an empty string rather than null.
		if (this.prefix == null) {
			return "";
		}
		return this.prefix;
	}

	public int getType() {
		return this.type;
	}

	public int getLength() {
		return this.length;
	}

	public boolean isPreformatted() {
		return this.preformatted;
	}

    /**
	 * Find and return the attribute once found
	 * @param name custom attribute name to find
	 * @return the value of attribute
	 */
	public String getAttribute(String name) {
		// The lookup lowercases the name to match keys, which were lowercased when stored.
		return attributes.get(name.toLowerCase());		
	}
	
}
