#version 150

uniform sampler2D DiffuseSampler;
uniform vec2 InSize;
uniform vec2 center;
uniform float intensity;

in vec2 texCoord;
in vec2 oneTexel;

out vec4 fragColor;

// Box blur whose radius grows with the (aspect-corrected) distance from center.
void main() {
    float r = length((texCoord - center) * vec2(InSize.x / InSize.y, 1.0)) * intensity * 12.0;
    vec3 sum = vec3(0.0);
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            sum += texture(DiffuseSampler, texCoord + vec2(x, y) * oneTexel * r).rgb;
        }
    }
    fragColor = vec4(sum / 25.0, 1.0);
}
