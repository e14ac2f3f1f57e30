/*
 * Starts a Spring context with the encryption auto-configuration and a set of properties, then
 * checks which TextEncryptor and AuthkeyEncoder beans it yields and how they behave. Every test
 * goes through start, which always adds encrypt.enabled=true before the caller's properties. It
 * registers an optional extra configuration ahead of the auto-configuration and then refreshes.
 * The cases cover SM4 round trips and decrypt failures, the native implementation mode, and a safe
 * mode that reads its SM2 key from an embedded H2 table. They also cover startup failures and the
 * fallback order: extended RSA type, then key store, then symmetric key, then no key at all.
 */
package com.aldenex.acloud.base.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.aldenex.acloud.base.autoconfigure.cryptio.EncryptionAutoConfiguration;
import com.aldenex.acloud.base.crypto.rsa.ExtendRsaSecretEncryptor;
import com.aldenex.acloud.base.crypto.sm.SM3AuthkeyEncoder;
import com.aldenex.acloud.base.crypto.sm.SM4TextEncryptor;
import com.aldenex.acloud.base.crypto.sm.jni.SM3NativeAuthkeyEncoder;
import com.aldenex.acloud.base.crypto.sm.jni.SM4NativeTextEncryptor;
import com.aldenex.acloud.crypto.authkey.AuthkeyEncoder;

import org.junit.Test;
import org.springframework.boot.test.util.EnvironmentTestUtils;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.security.crypto.encrypt.TextEncryptor;
import org.springframework.security.rsa.crypto.RsaSecretEncryptor;

public class EncryptionAutoConfigurationTest {

	/**
	 * The key is exactly 16 characters and starts fine. The short-key case below expects startup
	 * to fail for a five-character key.
	 */
	private static final String SM4 = "encrypt.sm4-key=acloud-sm4-key16";

	/**
	 * Extra configuration used only by the safe-mode test. It supplies a JdbcTemplate over a fresh
	 * H2 database whose key table holds the row with id k1, which that test names through
	 * encrypt.sm2-key-id.
	 */
	static class KeyDatabase {
		@Bean
		public JdbcTemplate jdbcTemplate() {
			// generateUniqueName gives each context its own database, so the k1 row inserted below
			// is never duplicated across tests.
			JdbcTemplate jdbc = new JdbcTemplate(new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).generateUniqueName(true)
					.addScript("classpath:com/aldenex/acloud/base/crypto/sm/schema-sm-key.sql").build());
			jdbc.update("insert into acloud_sm_key values (?, ?, ?)", "k1", "sm2",
					"0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef");
			return jdbc;
		}
	}

	/**
	 * Properties are added before refresh so they are present while the beans are created. The
	 * context is returned so a test can fetch more than one bean from it.
	 */
	private AnnotationConfigApplicationContext start(Class<?> extra, String... env) {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		EnvironmentTestUtils.addEnvironment(context, "encrypt.enabled=true");
		EnvironmentTestUtils.addEnvironment(context, env);
		if (extra != null) {
			context.register(extra);
		}
		context.register(EncryptionAutoConfiguration.class);
		context.refresh();
		return context;
	}

	/**
	 * Shortcut for tests that only need the TextEncryptor bean.
	 */
	private TextEncryptor encryptor(String... env) {
		return start(null, env).getBean(TextEncryptor.class);
	}

	@Test
	public void sm4EncryptsAndSm3EncodesAuthkeys() {
		AnnotationConfigApplicationContext context = start(null, "encrypt.text=sm4", SM4);
		TextEncryptor encryptor = context.getBean(TextEncryptor.class);
		assertTrue(encryptor instanceof SM4TextEncryptor);
		String secret = encryptor.encrypt("身份证 110101");
		assertNotEquals("身份证 110101", secret);
		assertEquals("身份证 110101", encryptor.decrypt(secret));
		// "not-hex" is not hex at all, and "00112233" is valid hex but only four bytes, less than
		// one 16-byte SM4 block. Both must surface as EncryptException with the decrypt error code
		// rather than some other exception.
		for (String bad : new String[] { "not-hex", "00112233" }) {
			try {
				encryptor.decrypt(bad);
				fail();
			} catch (EncryptException e) {
				assertEquals(EncryptException.DECRYPT_ERROR_CODE, e.getCode());
			}
		}
		AuthkeyEncoder authkeyEncoder = context.getBean(AuthkeyEncoder.class);
		// The stored digest is upper-cased before matching, so matches must accept hex in either
		// case.
		assertTrue(authkeyEncoder.matches("pw", authkeyEncoder.encode("pw").toUpperCase()));
		assertFalse(authkeyEncoder.matches("pw2", authkeyEncoder.encode("pw")));
	}

	@Test
	public void nativeModeUsesTheJniTwins() {
		AnnotationConfigApplicationContext context = start(null, "encrypt.text=sm4", "encrypt.sm-impl-mode=c", SM4);
		TextEncryptor encryptor = context.getBean(TextEncryptor.class);
		assertTrue(encryptor instanceof SM4NativeTextEncryptor);
		// The Java and native SM4 must give identical ciphertext for the same key and plaintext,
		// so the encryption has to be deterministic.
		assertEquals(new SM4TextEncryptor("acloud-sm4-key16").encrypt("x"), encryptor.encrypt("x"));
		assertTrue(context.getBean(AuthkeyEncoder.class) instanceof SM3NativeAuthkeyEncoder);
	}

	@Test
	public void safeModeLoadsTheSm2KeyFromTheDatabase() {
		TextEncryptor encryptor = start(KeyDatabase.class, "encrypt.safe-mode=true", "encrypt.text=sm2tosm3",
				"encrypt.sm2-key-id=k1").getBean(TextEncryptor.class);
		String sm2 = encryptor.encrypt("pw");
		// With type sm2tosm3, decrypting the SM2 ciphertext returns the SM3 encoding of the
		// plaintext, not the plaintext itself.
		assertEquals(SM3AuthkeyEncoder.getInstance().encode("pw"), encryptor.decrypt(sm2));
	}

	@Test
	public void shortSm4KeyOrMissingKeySourceFail() {
		// Each row holds two properties and a fragment of the expected error message. The first
		// row uses a five-character SM4 key; the second uses safe mode with no JdbcTemplate to
		// load keys from.
		for (String[] env : new String[][] { { "encrypt.text=sm4", "encrypt.sm4-key=short", "SM4密钥必须大于16位" },
				{ "encrypt.safe-mode=true", "encrypt.text=sm4", "无法加载密钥" } }) {
			try {
				encryptor(env[0], env[1]);
				fail();
			} catch (Exception e) {
				assertTrue(e.getMessage().contains(env[2]));
			}
		}
	}

	@Test
	public void otherTypesFallBackInOrder() {
		// An explicit ex_rsa type wins even though a symmetric key is also set.
		TextEncryptor exRsa = encryptor("encrypt.text=ex_rsa", "encrypt.key=ignored");
		assertTrue(exRsa instanceof ExtendRsaSecretEncryptor);
		assertEquals("a", exRsa.decrypt(exRsa.encrypt("a")));

		// Key-store settings win over the symmetric key, and the result is a plain
		// RsaSecretEncryptor, not the extended type.
		TextEncryptor keyStore = encryptor("encrypt.key-store.location=classpath:test.jks",
				"encrypt.key-store.password=storepass", "encrypt.key-store.alias=test",
				"encrypt.key-store.secret=keypass", "encrypt.key=ignored");
		assertTrue(keyStore instanceof RsaSecretEncryptor && !(keyStore instanceof ExtendRsaSecretEncryptor));
		assertEquals("b", keyStore.decrypt(keyStore.encrypt("b")));

		TextEncryptor symmetric = encryptor("encrypt.key=a-symmetric-key");
		assertNotEquals("c", symmetric.encrypt("c"));
		assertEquals("c", symmetric.decrypt(symmetric.encrypt("c")));

		// With no type, key store or key configured, encryption is expected to return the text
		// unchanged.
		assertEquals("d", encryptor().encrypt("d"));
	}
}
