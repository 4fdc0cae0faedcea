/*
 * Holds XML resource ids as mutable public static int fields written in hex. Every value shares
 * the 0x7F16 upper half, so the low 16 bits, 0x0000 to 0x000E, pick out each entry.
 */
package com.sankuai.sailor.infra;

/**
 * XML resource ids.
 */
public final class StringAndXmlResources {
	public static int __picker_provider_paths = 0x7f160000;
	public static int banma_base_common_provider_paths = 0x7f160001;
	public static int defender_strings = 0x7f160003;
	public static int file_provider_paths = 0x7f160005;
	public static int knb_file_provider_paths = 0x7f160006;
	public static int msi_file_privider_paths = 0x7f160007;
	public static int strings = 0x7f16000d;
	public static int xm_sdk_media_path = 0x7f16000e;
}
