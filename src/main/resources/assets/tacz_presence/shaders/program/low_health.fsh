#version 150

uniform sampler2D DiffuseSampler;
uniform vec2 InSize;
uniform float intensity;
uniform float redTint;
uniform float ghostStrength;
uniform float time;
uniform float cameraDeltaX;
uniform float cameraDeltaY;

in vec2 texCoord;
in vec2 oneTexel;

out vec4 fragColor;

void main() {
    // Wave distortion, animated by time.
    vec2 uv = texCoord + vec2(sin(texCoord.y * 25.0 + time * 3.0), cos(texCoord.x * 25.0 + time * 2.0)) * 0.004 * intensity;
    vec3 col = texture(DiffuseSampler, uv).rgb;
    // Ghost: a second image trailing the camera's turn, 4 pixels per degree.
    vec2 ghostOffset = vec2(cameraDeltaX, cameraDeltaY) * ghostStrength * 4.0 / InSize;
    col = mix(col, texture(DiffuseSampler, uv + ghostOffset).rgb, 0.5);
    // Red tint.
    col = mix(col, col * vec3(1.0, 0.3, 0.3) + vec3(0.15, 0.0, 0.0), redTint);
    fragColor = vec4(col, 1.0);
}
