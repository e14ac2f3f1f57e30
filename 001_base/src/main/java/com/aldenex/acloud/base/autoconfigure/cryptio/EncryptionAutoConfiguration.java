/*
 * Spring Boot auto-configuration that, when encrypt.enabled is true and the PasswordEncoder and
 * AuthkeyEncoder classes are present, supplies an AuthkeyEncoder and a primary TextEncryptor built
 * from EncryptionProperties. The encrypt.safe-mode property picks which nested configuration
 * applies, and the safe-mode one first rebuilds the SM key through a key loader. Both delegate to
 * createTextEncryptor, which tries a fixed chain of encryptor choices.
 */
package com.aldenex.acloud.base.autoconfigure.cryptio;

import com.aldenex.acloud.base.crypto.EncryptionProperties;
import com.aldenex.acloud.base.crypto.EncryptorFactory;
import com.aldenex.acloud.base.crypto.TextCryptoType;
import com.aldenex.acloud.base.crypto.rsa.ExtendRsaSecretEncryptor;
import com.aldenex.acloud.base.crypto.sm.JdbcSmKeyLoader;
import com.aldenex.acloud.base.crypto.sm.SmKeyLoader;
import com.aldenex.acloud.base.crypto.sm.delegate.SMCryptoFactory;
import com.aldenex.acloud.crypto.authkey.AuthkeyEncoder;

import java.security.KeyPair;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.SearchStrategy;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.crypto.encrypt.Encryptors;
import org.springframework.security.crypto.encrypt.TextEncryptor;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.rsa.crypto.KeyStoreKeyFactory;
import org.springframework.security.rsa.crypto.RsaSecretEncryptor;
import org.springframework.util.StringUtils;

/**
 * 敏感数据加密自动配置。
 */
@Configuration
@EnableConfigurationProperties(EncryptionProperties.class)
@ConditionalOnClass({ PasswordEncoder.class, AuthkeyEncoder.class })
@ConditionalOnProperty(prefix = "encrypt", name = "enabled", matchIfMissing = false)
public class EncryptionAutoConfiguration {

	@Autowired
	private EncryptionProperties encryptionProperties;

	// A user-defined AuthkeyEncoder bean takes precedence; otherwise the properties build one.
	@Bean
	@ConditionalOnMissingBean
	public AuthkeyEncoder authkeyEncoder() {
		return encryptionProperties.createAuthkeyEncoder();
	}
	
	// Applies when encrypt.safe-mode is false or absent, and builds the encryptor without loading
	// SM keys.
	@Configuration
	@ConditionalOnProperty(prefix = "encrypt", name = "safe-mode", havingValue = "false", matchIfMissing = true)
	public static class TextEncryptorConfiguration {
		
		@Autowired
		private EncryptionProperties encryptionProperties;
		
		@Bean
		@ConditionalOnMissingBean(search=SearchStrategy.CURRENT)
		@Primary
		public TextEncryptor textEncryptor() {			
			return createTextEncryptor(encryptionProperties);
		}
		
	}
	
	// Applies only when encrypt.safe-mode is true.
	@Configuration
	@ConditionalOnProperty(prefix = "encrypt", name = "safe-mode", havingValue = "true", matchIfMissing = false)
	public static class TextEncryptorSafeModeConfiguration implements InitializingBean {
		
		@Autowired
		private EncryptionProperties encryptionProperties;
		
		@Autowired(required=false)
		private JdbcTemplate jdbcTemplate;
		
		@Autowired(required=false)
		private SmKeyLoader smKeyLoader;
		
		/**
		 * Runs once this configuration's fields are injected, so the SM key is rebuilt into the
		 * shared properties before textEncryptor is created from them.
		 */
		@Override
		public void afterPropertiesSet() throws Exception {
			encryptionProperties.rebuildSmKey(getSmKeyLoader());
		}
		
		/**
		 * Prefers a user-provided SmKeyLoader, falls back to a JDBC loader when a JdbcTemplate
		 * exists, and otherwise throws, which stops startup.
		 */
		private SmKeyLoader getSmKeyLoader() {
			if (smKeyLoader != null) {
				return smKeyLoader;
			}
			if (jdbcTemplate != null) {
				return new JdbcSmKeyLoader(jdbcTemplate);
			}
			throw new IllegalStateException("无法加载密钥。");
		}
		
		@Bean
		@ConditionalOnMissingBean(search=SearchStrategy.CURRENT)
		@Primary
		public TextEncryptor textEncryptor() {			
			return createTextEncryptor(encryptionProperties);
		}
		
	}
	
	/**
	 * 根据加密属性配置创建一个 {@link TextEncryptor} 的实例。
	 * <pre>Note: 如果没有匹配的配置则返回 {@link Encryptors#noOpText()}</pre>
	 * @param encryptionProperties
	 * @return
	 */
	private static TextEncryptor createTextEncryptor(EncryptionProperties encryptionProperties) {
		// The first match wins, in this order: ex_rsa type, an SM encryptor, a readable key store,
		// a plain key.
		if (encryptionProperties.getText() == TextCryptoType.ex_rsa) {
			return new ExtendRsaSecretEncryptor();
		}
		
		// A null result means the SM factory did not match the configuration, so the chain
		// continues.
		TextEncryptor smTextEncryptor = SMCryptoFactory.createTextEncryptor(encryptionProperties);
		if (smTextEncryptor != null) {
			return smTextEncryptor;
		}

		EncryptionProperties.KeyStore keyStore = encryptionProperties.getKeyStore();
		// Used only when the location is set, exists and is readable; the key pair comes from the
		// alias and secret, and the RSA options from the rsa settings.
		if (keyStore.getLocation() != null && keyStore.getLocation().exists() && keyStore.getLocation().isReadable()) {
			KeyStoreKeyFactory keyStoreKeyFactory = new KeyStoreKeyFactory(keyStore.getLocation(), keyStore.getPassword().toCharArray());
			
			KeyPair keyPair = keyStoreKeyFactory.getKeyPair(
					encryptionProperties.getKeyStore().getAlias(), 
					encryptionProperties.getKeyStore().getSecret().toCharArray());
			
			return new RsaSecretEncryptor(
					keyPair,
					encryptionProperties.getRsa().getAlgorithm(), 
					encryptionProperties.getRsa().getSalt(), 
					encryptionProperties.getRsa().isStrong());
		}
		
		if (StringUtils.hasText(encryptionProperties.getKey())) {
			return new EncryptorFactory().create(encryptionProperties.getKey());
		}
		
		return Encryptors.noOpText();
	}
}
