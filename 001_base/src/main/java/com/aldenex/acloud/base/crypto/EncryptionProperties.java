/*
 * Binds the encrypt.* settings that decide how request text is encrypted. They cover the text
 * type, key material for symmetric or RSA use, keystore and RSA options, and SM keys given either
 * directly or by id. The SM key fields are filled from a loader only when rebuildSmKey is called,
 * and it overwrites sm4Key and sm2PrivateKey in place. For that reason it has to run before
 * anything reads those keys. createAuthkeyEncoder chooses the SM3 encoder according to smImplMode.
 */
package com.aldenex.acloud.base.crypto;

import com.aldenex.acloud.base.crypto.sm.SM3AuthkeyEncoder;
import com.aldenex.acloud.base.crypto.sm.SMImplMode;
import com.aldenex.acloud.base.crypto.sm.SmKeyLoader;
import com.aldenex.acloud.base.crypto.sm.jni.SM3NativeAuthkeyEncoder;
import com.aldenex.acloud.crypto.authkey.AuthkeyEncoder;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.io.Resource;
import org.springframework.security.rsa.crypto.RsaAlgorithm;
import org.springframework.util.StringUtils;

/**
 * 敏感数据加密配置（encrypt.*）.
 */
@ConfigurationProperties(prefix = "encrypt")
public class EncryptionProperties {

	/** 是否启用加密. */
	private boolean enabled;

	/** 安全模式：国密密钥不写在配置中，按密钥id由 {@link SmKeyLoader} 加载. */
	private boolean safeMode;

	/** 参数加密类型. */
	private TextCryptoType text = TextCryptoType.none;

	/** 对称密钥或PEM格式的RSA私钥. */
	private String key;

	/** 国密实现方式. */
	private SMImplMode smImplMode = SMImplMode.java;

	/** sm4密钥. */
	private String sm4Key;

	/** sm2私钥（16进制）. */
	private String sm2PrivateKey;

	/** 安全模式下sm4密钥的id. */
	private String sm4KeyId;

	/** 安全模式下sm2密钥对的id. */
	private String sm2KeyId;

	/**
	 * The nested groups start non-null, so encrypt.key-store.* and encrypt.rsa.* bind into them
	 * without extra setup.
	 */
	private KeyStore keyStore = new KeyStore();

	private Rsa rsa = new Rsa();

	/**
	 * 认证密钥编码器：sm3，国密实现方式为c时使用本地实现.
	 */
	public AuthkeyEncoder createAuthkeyEncoder() {
		// Only the c mode builds a new native encoder on each call; any other mode returns
		// whatever SM3AuthkeyEncoder.getInstance() gives.
		if (smImplMode == SMImplMode.c) {
			return new SM3NativeAuthkeyEncoder();
		}
		return SM3AuthkeyEncoder.getInstance();
	}

	/**
	 * 按配置的密钥id重新加载国密密钥.
	 */
	public void rebuildSmKey(SmKeyLoader smKeyLoader) {
		// An id with no text leaves the current key as it is, so a key set directly in
		// configuration is kept. When an id is given, the loaded value replaces the key, and any
		// loader exception propagates to the caller.
		if (StringUtils.hasText(sm4KeyId)) {
			this.sm4Key = smKeyLoader.getSm4Key(sm4KeyId);
		}
		if (StringUtils.hasText(sm2KeyId)) {
			this.sm2PrivateKey = smKeyLoader.getSm2PrivateKey(sm2KeyId);
		}
	}

	/**
	 * Keystore settings (encrypt.key-store.*): where the store is, and the passwords and alias
	 * needed to open the store and its key entry.
	 */
	public static class KeyStore {

		/** 密钥库的位置. */
		private Resource location;

		/** 密钥库的口令. */
		private String password;

		/** 密钥的别名. */
		private String alias;

		/** 密钥的口令. */
		private String secret;

		public Resource getLocation() {
			return location;
		}

		public void setLocation(Resource location) {
			this.location = location;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getAlias() {
			return alias;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}

		public String getSecret() {
			return secret;
		}

		public void setSecret(String secret) {
			this.secret = secret;
		}
	}

	/**
	 * RSA options (encrypt.rsa.*): the algorithm, the salt and whether to use the stronger mode.
	 */
	public static class Rsa {

		private RsaAlgorithm algorithm = RsaAlgorithm.DEFAULT;

		/** 加密时使用的盐（16进制）. */
		private String salt = "deadbeef";

		/** 为true时使用更强的AES/GCM. */
		private boolean strong = false;

		public RsaAlgorithm getAlgorithm() {
			return algorithm;
		}

		public void setAlgorithm(RsaAlgorithm algorithm) {
			this.algorithm = algorithm;
		}

		public String getSalt() {
			return salt;
		}

		public void setSalt(String salt) {
			this.salt = salt;
		}

		public boolean isStrong() {
			return strong;
		}

		public void setStrong(boolean strong) {
			this.strong = strong;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSafeMode() {
		return safeMode;
	}

	public void setSafeMode(boolean safeMode) {
		this.safeMode = safeMode;
	}

	public TextCryptoType getText() {
		return text;
	}

	public void setText(TextCryptoType text) {
		this.text = text;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public SMImplMode getSmImplMode() {
		return smImplMode;
	}

	public void setSmImplMode(SMImplMode smImplMode) {
		this.smImplMode = smImplMode;
	}

	public String getSm4Key() {
		return sm4Key;
	}

	public void setSm4Key(String sm4Key) {
		this.sm4Key = sm4Key;
	}

	public String getSm2PrivateKey() {
		return sm2PrivateKey;
	}

	public void setSm2PrivateKey(String sm2PrivateKey) {
		this.sm2PrivateKey = sm2PrivateKey;
	}

	public String getSm4KeyId() {
		return sm4KeyId;
	}

	public void setSm4KeyId(String sm4KeyId) {
		this.sm4KeyId = sm4KeyId;
	}

	public String getSm2KeyId() {
		return sm2KeyId;
	}

	public void setSm2KeyId(String sm2KeyId) {
		this.sm2KeyId = sm2KeyId;
	}

	public KeyStore getKeyStore() {
		return keyStore;
	}

	public void setKeyStore(KeyStore keyStore) {
		this.keyStore = keyStore;
	}

	public Rsa getRsa() {
		return rsa;
	}

	public void setRsa(Rsa rsa) {
		this.rsa = rsa;
	}
}
